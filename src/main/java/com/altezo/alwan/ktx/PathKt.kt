package com.altezo.alwan.ktx
