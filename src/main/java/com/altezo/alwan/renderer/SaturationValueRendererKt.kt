package com.altezo.alwan.renderer
