package com.altezo.alwan.model
